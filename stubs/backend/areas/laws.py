"""Laws: the search tab's keywords and law results, the latest laws, the law library (list, search,
filter), law detail, catalog and sections, collects, section notes and section comments.

Table 'laws' (seed/laws.json): a law has a list id 'id' (/law/) and a detail id 'comid' (/law_new/,
collects, catalog, notes); 'content' holds its chapters {name, level, title, children: [articles]}, an
article being {id, name: '条', level, content, duibi?: [{title, content}], jiedu?} (what law_tiao serves).
Table 'search_keys' {key, hits}: recommended keywords (show_key), most searched first; every law search
counts its query there.
Paths the app's code does not name (written for the missing screens): law_latest (latest laws),
lawall (library list), law_fenlei (library filter choices).
Rows written here, read back by the "我的" tab (favorite_getlist, my_law_notes):
  'favorites'     {uid, mark: 'law', id (the law's comid), title}
  'law_notes'     {uid, id (the law's comid), title (law title), itemid, path (article label), content, time}
Section comments are the rows {mark: 'law', itemid, ...} that save_fcomment (cases.py) stores in
'item_comments'.
"""
from server import ajax, table, find, select, page_of, to_int, now, user_of
from areas.cases import ok, fail, uid_of

LAW_PAGE_SIZE = 5
COMMENT_PAGE_SIZE = 10
# catalog label -> law field, in the order the base-info screen lists them
INFO_KEYS = [('法规位阶', 'falvweijie'), ('时效性', 'yxx'), ('重要性', 'zhongyaoxing'), ('发布部门', 'banbujiguan'),
             ('发文字号', 'wenhao'), ('颁布时间', 'bbsj'), ('实施日期', 'shishiriqi'), ('法律分类', 'falvfenlei')]
# filter parameter -> law field
FILTERS = [('yxx', 'yxx'), ('bbjg', 'banbujiguan'), ('flwj', 'falvweijie'), ('flfl', 'falvfenlei')]


def articles_of(law):
    """The law's articles (nodes named '条'), in text order."""
    def walk(nodes):
        for node in nodes or []:
            if node.get('name') == '条':
                yield node
            else:
                yield from walk(node.get('children'))
    return list(walk(law.get('content')))


def find_article(itemid):
    for law in table('laws'):
        for article in articles_of(law):
            if str(article['id']) == str(itemid):
                return law, article
    return None, None


def is_collected(user, comid):
    return user is not None and find('favorites', uid=uid_of(user), mark='law', id=comid) is not None


def comment_count(law):
    ids = set(str(a['id']) for a in articles_of(law))
    return len([c for c in table('item_comments') if c.get('mark') == 'law' and str(c.get('itemid')) in ids])


def list_row(law, user):
    row = {k: law.get(k) for k in ('id', 'title', 'wenhao', 'bbsj', 'shishiriqi', 'yxx', 'banbujiguan',
                                   'falvweijie', 'falvfenlei', 'zhongyaoxing', 'paixu')}
    row['info'] = {'duibi': 1 if any(a.get('duibi') for a in articles_of(law)) else 0,
                   'com': comment_count(law), 'col': 1 if is_collected(user, law['comid']) else 0}
    return row


def matches(law, q):
    text = ' '.join(str(law.get(k) or '') for k in ('title', 'wenhao', 'banbujiguan', 'falvfenlei'))
    text += ' '.join(a.get('content', '') for a in articles_of(law))
    return q in text


def filtered(p):
    rows = list(table('laws'))
    q = (p.get('q') or '').strip()
    if q:
        rows = [law for law in rows if matches(law, q)]
    for param, field in FILTERS:
        value = (p.get(param) or '').strip()
        if value:
            rows = [law for law in rows if law.get(field) == value]
    importance = to_int(p.get('importance'), 0)
    if importance:
        rows = [law for law in rows if to_int(law.get('zhongyaoxing')) >= importance]
    return rows


def law_page(rows, p):
    """Page `page` (from 1) of the rows; without a page parameter, all of them. page 0 = no further page."""
    user = user_of(p)
    if not p.get('page'):
        return ok(page=0, content=[list_row(law, user) for law in rows])
    number = max(to_int(p.get('page'), 1), 1)
    chunk = rows[(number - 1) * LAW_PAGE_SIZE:number * LAW_PAGE_SIZE]
    more = len(rows) > number * LAW_PAGE_SIZE
    return ok(page=number if more else 0, content=[list_row(law, user) for law in chunk])


def count_search(q):
    q = (q or '').strip()
    if not q:
        return
    row = find('search_keys', key=q)
    if row is None:
        row = {'key': q, 'hits': 0}
        table('search_keys').append(row)
    row['hits'] = to_int(row.get('hits')) + 1


@ajax('show_key')
def show_key(p):
    keys = sorted(table('search_keys'), key=lambda r: -to_int(r.get('hits')))
    return ok(content=[r['key'] for r in page_of(keys, p, 10, 0)])


@ajax('getmorelaw')
def getmorelaw(p):
    count_search(p.get('q'))
    return law_page(filtered(p), p)


@ajax('lawall')
def lawall(p):
    return law_page(sorted(filtered(p), key=lambda law: to_int(law.get('paixu'))), p)


@ajax('law_latest')
def law_latest(p):
    return law_page(sorted(table('laws'), key=lambda law: law.get('bbsj') or '', reverse=True), p)


@ajax('law_fenlei')
def law_fenlei(p):
    laws = table('laws')
    if not laws:
        return ok(content=0)

    def values(field):
        seen = []
        for law in laws:
            if law.get(field) and law[field] not in seen:
                seen.append(law[field])
        return seen
    return ok(content={'yxx': ','.join(values('yxx')), 'bbjg': ','.join(values('banbujiguan')),
                       'flwj': ','.join(values('falvweijie')),
                       'fffl': [{name: len(select('laws', falvfenlei=name))} for name in values('falvfenlei')]})


def text_tree(nodes):
    """The law's text for the detail screen: the seed tree without ids, comparisons or interpretations."""
    result = []
    for node in nodes or []:
        item = {k: node[k] for k in ('name', 'level', 'title', 'content') if k in node}
        if node.get('children'):
            item['children'] = text_tree(node['children'])
        result.append(item)
    return result


def common_fields(law, user):
    fields = {'code': 1, 'finished': '1', 'comid': law['comid'], 'title': law['title'],
              'xiugai': law.get('xiugai', ''), 'jiedu': law.get('jiedu', ''), 'txtsumary': '',
              'collected': 1 if is_collected(user, law['comid']) else 0}
    for key in ('notice', 'xiuding'):
        if law.get(key):
            fields[key] = law[key]
    return fields


def show_law(law, p):
    if law is None:
        return fail('法规不存在')
    fields = common_fields(law, user_of(p))
    fields['content'] = text_tree(law.get('content'))
    return ok(content=fields)


@ajax('law')
def law_by_id(p):
    return show_law(find('laws', id=p.get('id', '')) if p.get('id') else None, p)


@ajax('law_new')
def law_by_comid(p):
    return show_law(find('laws', comid=p.get('id', '')) if p.get('id') else None, p)


def toggle_collect(p, collect):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    law = find('laws', comid=p.get('id', '')) if p.get('id') else None
    if law is None:
        return fail('法规不存在')
    row = find('favorites', uid=uid_of(user), mark='law', id=law['comid'])
    if collect:
        if row is None:
            table('favorites').append({'uid': uid_of(user), 'mark': 'law', 'id': law['comid'], 'title': law['title']})
        return ok(msg='收藏成功')
    if row is not None:
        table('favorites').remove(row)
    return ok(msg='已取消收藏')


@ajax('coll')
def coll(p):
    return toggle_collect(p, True)


@ajax('coll_cancel')
def coll_cancel(p):
    return toggle_collect(p, False)


def catalog_tree(nodes):
    result = []
    for node in nodes or []:
        item = {'id': str(node.get('id', '0')), 'name': node.get('name'), 'level': node.get('level'),
                'title': node.get('title', '')}
        # articles are the leaves (no children key): their ids are the section ids
        if node.get('name') != '条' and node.get('children'):
            item['children'] = catalog_tree(node['children'])
        result.append(item)
    return result


@ajax('law_cate')
def law_cate(p):
    law = find('laws', comid=p.get('id', '')) if p.get('id') else None
    if law is None:
        return fail('法规不存在')
    fields = common_fields(law, user_of(p))
    fields['info'] = {label: str(law.get(field) or '') for label, field in INFO_KEYS}
    fields['content'] = catalog_tree([n for n in law.get('content') or [] if '附件' not in (n.get('name') or '')])
    return ok(content=fields)


@ajax('law_tiao')
def law_tiao(p):
    law, article = find_article(p.get('id', ''))
    if article is None:
        return fail('内容不存在')
    user = user_of(p)
    note = find('law_notes', uid=uid_of(user), itemid=article['id']) if user else None
    return ok(zhengwen={'level': article.get('level'), 'content': article.get('content', ''),
                        'duibi': article.get('duibi') or [], 'note': note['content'] if note else '',
                        'jiedu': article.get('jiedu', '')})


@ajax('save_fnote')
def save_fnote(p):
    user = user_of(p)
    if user is None:
        return fail('请先登录')
    law, article = find_article(p.get('itemid', ''))
    content = (p.get('content') or '').strip()
    if article is None:
        return fail('内容不存在')
    if not content:
        return fail('请输入笔记内容')
    row = find('law_notes', uid=uid_of(user), itemid=article['id'])
    if row is None:
        row = {'uid': uid_of(user), 'itemid': article['id']}
        table('law_notes').append(row)
    row.update({'id': law['comid'], 'title': law['title'], 'path': article.get('level', ''), 'content': content,
                'time': now()})
    return {'code': 0, 'rescode': '0', 'msg': '笔记已保存'}


def comment_json(row):
    return {'id': str(row['id']), 'username': row.get('username', ''), 'img': row.get('img', ''),
            'time': row.get('time', ''), 'content': row.get('content', '')}


@ajax('law_comment')
def law_comment(p):
    """Top-level comments on an article, newest first, each with its replies (oldest first)."""
    rows = select('item_comments', mark='law', itemid=p.get('id', ''))
    tops = sorted([r for r in rows if not r.get('parent')], key=lambda r: -to_int(r['id']))
    comments = []
    for top in page_of(tops, p, COMMENT_PAGE_SIZE, 0):
        item = comment_json(top)
        item['children'] = [comment_json(r) for r in rows if str(r.get('parent')) == str(top['id'])]
        comments.append(item)
    return ok(content={'comments': comments})
